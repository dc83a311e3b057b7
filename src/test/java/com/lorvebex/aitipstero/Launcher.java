/*
 * Drives the app under Robolectric from a comma-separated script in the taps system property and
 * prints each screen as text. start builds MainActivity and settles it. Each step then acts on a
 * view found by its resource id name, settles again, and prints the visible tree, any open dialog,
 * new toasts and started activities. The static toasts counter and last activity carry over
 * between calls in one JVM, so every test must begin with start.
 */
package com.lorvebex.aitipstero;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// The start (see README.md). The tests use its steps.
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * Counts toasts already printed, so settle prints only new ones.
     */
    private static int toasts;
    /**
     * Kept so the next start can unregister it.
     */
    private static MainActivity last;

    @Test
    public void start() throws Exception {
        MainActivity activity = start(true);
        // taps=bet_generator,list@0,button runs three steps. An unset property gives one empty
        // step, which is skipped.
        for (String step : System.getProperty("taps", "").split(",")) {
            // Once the activity is finishing, the remaining steps are neither run nor printed.
            if (step.isEmpty() || activity.isFinishing()) continue;
            System.out.println("> " + step);
            step(activity, step);
            print(activity);
        }
    }

    static MainActivity start(boolean print) throws InterruptedException {
        toasts = 0;
        // The app of an earlier test in this JVM stops hearing the app's events.
        if (last != null) EventBus.getDefault().unregister(last);
        MainActivity activity = last = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        if (print) print(activity);
        return activity;
    }

    // Runs the main looper until it has been idle for half a second, so network answers are in.
    static void settle() throws InterruptedException {
        // Stops after 10 idle checks in a row, about half a second at 50 ms each, or after 400
        // rounds, about 20 seconds. The round limit keeps a looper that never goes idle from
        // hanging the test.
        for (int quiet = 0, rounds = 0; quiet < 10 && rounds < 400; ++rounds) {
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            // Prints from index toasts onward and advances it, so each toast prints once.
            for (; toasts < shown.size(); ++toasts) {
                System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
            }
            // The sleep gives other threads, such as network answers, time to post to the main
            // looper before it is checked.
            Thread.sleep(50);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ++quiet;
            } else {
                quiet = 0;
                // idle runs all queued work, and any new work resets the quiet count.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    static void step(MainActivity activity, String step) throws InterruptedException {
        // Steps take four forms: "back" presses Back, id=text types into a view, id@n selects
        // spinner row n or clicks list row n, and a bare id clicks that view. "=" is tested before
        // "@", so a value containing "@" is typed, not read as a row.
        if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.contains("=")) {
            ((TextView) find(activity, step.substring(0, step.indexOf('=')))).setText(step.substring(step.indexOf('=') + 1));
        } else if (step.contains("@")) {
            AdapterView<?> list = (AdapterView<?>) find(activity, step.substring(0, step.indexOf('@')));
            int item = Integer.parseInt(step.substring(step.indexOf('@') + 1));
            // Spinners take a selection. Other adapter views get a click built from the adapter's
            // view for that row, which in multiple-choice mode also toggles a ListView's check.
            if (list instanceof Spinner) list.setSelection(item);
            else list.performItemClick(list.getAdapter().getView(item, null, list), item, list.getItemIdAtPosition(item));
        } else {
            find(activity, step).performClick();
        }
        settle();
    }

    static View find(MainActivity activity, String name) {
        View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
        // An unknown name or a view outside the current layout ends here, with the name in the
        // message.
        if (view == null) throw new IllegalArgumentException("no view with id " + name + " on this screen");
        return view;
    }

    static void print(MainActivity activity) {
        if (activity.isFinishing()) {
            System.out.println("(the app has closed)");
            return;
        }
        // Walks the content tree, then reports an open dialog and each activity started since the
        // last print.
        print(activity.findViewById(android.R.id.content));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog: " + shadowOf(dialog).getMessage());
        // getNextStartedActivity removes each intent it returns, so each start prints once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent carrying EXTRA_INTENT, as a chooser does, also prints the inner intent and
            // its extras.
            Intent inner = started.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started: " + started + (inner == null ? "" : " " + inner + " " + inner.getExtras()));
        }
    }

    private static void print(View view) {
        // Hidden views are skipped. So is a DrawerLayout child with non-zero gravity, which is a
        // drawer, unless it is open; gravity 0 is the main content.
        if (view.getVisibility() != View.VISIBLE || view.getLayoutParams() instanceof DrawerLayout.LayoutParams
                && ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != 0 && !((DrawerLayout) view.getParent()).isDrawerOpen(view)) {
            return;
        }
        // Views without an id print with no "#name" prefix.
        String id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) + " " : "";
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // A spinner prints its selected item. A ListView prints every row, with "[x]" before
            // checked rows and newlines shown as " | ".
            System.out.println(id + (view instanceof Spinner ? list.getSelectedItem() : ""));
            for (int i = 0; view instanceof ListView && i < list.getCount(); ++i) {
                String checked = ((ListView) view).isItemChecked(i) ? "[x] " : "";
                System.out.println("  " + i + ": " + checked + String.valueOf(list.getItemAtPosition(i)).replace("\n", " | "));
            }
        } else if (view instanceof TextView) {
            String text = id + ((TextView) view).getText().toString().trim().replace("\n", " | ");
            if (!text.isEmpty()) System.out.println(text);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
