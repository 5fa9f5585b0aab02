/*
 * Opens the pack from a host context and checks what a host relies on: the manifest label and
 * icon, and that every compiled R id resolves by name. It also checks that the three 43-entry icon
 * arrays map index n to the drawable numbered n, and that each composition piece loads under both
 * prefixes. openPack runs before every test, so each test starts with a fresh host and pack
 * Resources.
 */
package jp.co.valvolix.weathernow.largeicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens the pack as its host does: by its package name, each resource found by name. */
@RunWith(RobolectricTestRunner.class)
public class WeatherIconPackTest {
    private static final String PACKAGE = "jp.co.valvolix.weathernow.largeicon";

    private Context host;
    private Resources pack;

    @Before
    public void openPack() throws Exception {
        host = RuntimeEnvironment.getApplication();
        pack = host.createPackageContext(PACKAGE, 0).getResources();
    }

    @Test
    public void installsWithLabelIconAndTheIdsOfR() throws Exception {
        PackageManager pm = host.getPackageManager();
        ApplicationInfo info = pm.getApplicationInfo(PACKAGE, 0);
        assertEquals(pack.getString(R.string.app_name), pm.getApplicationLabel(info).toString());
        assertEquals(R.drawable.ic_launcher, info.icon);
        assertNotNull(pm.getApplicationIcon(info));
        // The simple name of each nested R class (drawable, array, string and so on) is used as
        // the resource type. Each field's compiled id must therefore equal the id that name lookup
        // returns.
        for (Class<?> type : R.class.getClasses()) {
            int last = 0;
            for (Field field : type.getFields()) {
                int id = field.getInt(null);
                assertEquals(field.getName(), id, pack.getIdentifier(field.getName(), type.getSimpleName(), PACKAGE));
                last = Math.max(last, id);
            }
            // The id one past the highest that R names for this type must not resolve, so the pack
            // holds no resource of that type just beyond the ones R lists.
            int next = last + 1;
            assertThrows(type.getSimpleName(), Resources.NotFoundException.class, () -> pack.getResourceName(next));
        }
        assertThrows(Resources.NotFoundException.class, () -> pack.getResourceName(0x7f050000));
    }

    @Test
    public void largeIconsByWeatherNumber() throws Exception {
        assertIcons("weathericon_large", "ic_weathericon_");
    }

    @Test
    public void smallIconsByWeatherNumber() throws Exception {
        assertIcons("weathericon_small", "ic_weathericon_small_");
    }

    @Test
    public void largeImagesAreTheLargeIcons() throws Exception {
        // Checked against the large prefix, so iconLargeImage must point to the same drawables as
        // weathericon_large.
        assertIcons("iconLargeImage", "ic_weathericon_");
    }

    @Test
    public void compositionPiecesByName() {
        // Five kinds times four pieces, plus then, gives 21 names per prefix and 42 in all.
        for (String prefix : new String[] {"ic_weathericon_", "ic_weathericon_small_"}) {
            assertLoads(prefix + "then");
            for (String kind : new String[] {"sunny", "cloudy", "rainy", "snowy", "night_sunny"}) {
                for (String piece : new String[] {kind + "_then", "then_" + kind, kind + "_sometimes", "sometimes_" + kind}) {
                    assertLoads(prefix + piece);
                }
            }
        }
    }

    /**
     * Entry n must be the drawable named by the prefix plus n padded to two digits; for example, n
     * = 7 with ic_weathericon_ gives ic_weathericon_07. If R.drawable has no such field, getField
     * throws and the test fails. Each entry must also load as a drawable.
     */
    private void assertIcons(String array, String prefix) throws Exception {
        TypedArray icons = pack.obtainTypedArray(pack.getIdentifier(array, "array", PACKAGE));
        assertEquals(43, icons.length());
        for (int n = 0; n < icons.length(); n++) {
            String name = String.format("%s%02d", prefix, n);
            assertEquals(name, R.drawable.class.getField(name).getInt(null), icons.getResourceId(n, 0));
            assertNotNull(name, icons.getDrawable(n));
        }
        icons.recycle();
    }

    /**
     * An id of 0 means the pack has no drawable by that name. Otherwise the drawable is loaded
     * with a null theme.
     */
    private void assertLoads(String name) {
        int id = pack.getIdentifier(name, "drawable", PACKAGE);
        assertNotEquals(name, 0, id);
        assertNotNull(name, pack.getDrawable(id, null));
    }
}
