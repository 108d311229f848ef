package support;
import android.content.Intent;
// SKELETON
public final class RemindersCompanion { public static void handleIntent(Intent intent, boolean isNew) {} }
