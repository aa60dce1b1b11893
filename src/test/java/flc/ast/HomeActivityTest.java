/*
 * Checks that the launcher opens HomeActivity on the tools page. Each tab then adds its page
 * fragment only once, and later switches just show or hide the existing pages.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import flc.ast.fragment.DocFragment;
import flc.ast.fragment.ScanFragment;
import flc.ast.fragment.ToolFragment;
import gzry.qnsmj.juhns.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void launcherShowsEachPageOnce() throws Exception {
        FragmentActivity home = (FragmentActivity) StartShot.launch();
        assertTrue(home instanceof HomeActivity);
        assertVisible(home, ToolFragment.class, 1);

        home.findViewById(R.id.tvDoc).performClick();
        // Waits 600 ms so each tab switch settles before the fragments are checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertVisible(home, DocFragment.class, 2);

        home.findViewById(R.id.tvScan).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertVisible(home, ScanFragment.class, 3);

        home.findViewById(R.id.tvTool).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // Going back to tools reuses the existing fragment, so the count stays at three.
        assertVisible(home, ToolFragment.class, 3);
        assertTrue(home.findViewById(R.id.tvTool).isSelected());
    }

    /** The page of the given class is shown, every other one hidden, and {@code added} pages exist, each once. */
    private static void assertVisible(FragmentActivity home, Class<?> page, int added) {
        // The count check proves no page was added twice. The view check requires the shown page
        // to have been created, not just marked visible.
        List<Fragment> pages = home.getSupportFragmentManager().getFragments();
        assertEquals(added, pages.size());
        for (Fragment fragment : pages) {
            assertEquals(fragment.getClass() == page, fragment.isVisible());
            assertFalse(fragment.getClass() == page && fragment.getView() == null);
        }
    }
}
