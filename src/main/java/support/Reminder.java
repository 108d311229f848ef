package support;

// One stored reminder; time is in ms since the epoch, route is the JS route.
public final class Reminder { public String title; public String message; public long time; public String route; }
