package com.fenroza.dayscounter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.fenroza.dayscounter.contentprovider.CountersProvider;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app in tests as a user would: from the launcher, following each started screen. */
public final class App {
    private static final Map<Activity, ActivityController<? extends Activity>> sControllers = new HashMap<>();

    private App() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher's activity and follows the screens it hands over to. */
    public static Activity launch() {
        sControllers.clear();
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return follow(start(intent));
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            sControllers.put(controller.get(), controller);
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity recreated, as after a rotation. */
    public static Activity recreate(Activity activity) {
        ActivityController<? extends Activity> controller = sControllers.remove(activity).recreate();
        sControllers.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** While the activity finishes, the screen it started takes its place. */
    public static Activity follow(Activity activity) {
        while (activity.isFinishing()) {
            activity = start(shadowOf(activity).getNextStartedActivity());
        }
        return activity;
    }

    /** The next screen that the activity started, started. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        return follow(start(intent));
    }

    /** Runs what the main looper has due, layout passes included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main looper until the condition holds, for loaders that finish on a background thread. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        idle();
    }

    public static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** Taps the toolbar's up arrow. */
    public static void up(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.app_bar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no up arrow");
    }

    /** The shown view whose text is the given one, e.g. an action mode's title or menu item. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's rows as shown. */
    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows");
        }
        return dialog;
    }

    /** Answers the date picker that shows; the month is zero-based, as the picker takes it. */
    public static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Answers the time picker that shows. */
    public static void pickTime(int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The list's row at the position, once it is laid out. */
    public static View row(Activity list, int position) {
        RecyclerView rows = list(list);
        idleUntil(() -> rows.getChildCount() > position);
        return rows.getChildAt(position);
    }

    /** Taps the row on a one-pane list and returns the editor it opens, once it shows its item. */
    public static Activity open(Activity list, int position) {
        row(list, position).performClick();
        idle();
        Activity editor = next(list);
        idleUntil(() -> editor.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        return editor;
    }

    /** The first-run privacy dialog counts as seen. */
    public static void privacySeen() {
        context().getSharedPreferences("localPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRun", false).commit();
    }

    /** Stores an item as the editor does: type "true" for a counter, the moment's minute in UTC. */
    public static long store(String name, boolean counter, DateTime date, String timeZone) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("type", String.valueOf(counter));
        values.put("time_zone", timeZone);
        values.put("date", date.withZone(DateTimeZone.UTC).withSecondOfMinute(0).withMillisOfSecond(0).toString("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
        Uri uri = context().getContentResolver().insert(CountersProvider.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }
}
