package support;
import android.content.Context;
// SKELETON
public final class ReminderScheduler { public static void reschedule(Context context, boolean flag) {} }
