/*
 * Prints, for each comma-separated entry of the icons system property, which pack resources that
 * entry names, running under Robolectric only so the pack can be opened by package name. A numeric
 * entry is used as an index into three icon arrays and prints the drawable entry name at that
 * index in each. Any other entry is treated as a piece name and looked up as a drawable under the
 * large and small prefixes.
 */
package jp.co.valvolix.weathernow.largeicon;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's part: prints what the pack holds for the numbers and piece names of -Dicons. Not a test. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private static final String PACKAGE = "jp.co.valvolix.weathernow.largeicon";

    @Test
    public void run() throws Exception {
        Context host = RuntimeEnvironment.getApplication();
        PackageManager pm = host.getPackageManager();
        System.out.println("label: " + pm.getApplicationLabel(pm.getApplicationInfo(PACKAGE, 0)));
        Resources pack = host.createPackageContext(PACKAGE, 0).getResources();
        // With no property set, only index 0 is reported.
        for (String icon : System.getProperty("icons", "0").split(",")) {
            StringBuilder line = new StringBuilder(icon + ":");
            boolean held = true;
            // At most nine digits keeps the later parseInt below Integer.MAX_VALUE, so it cannot
            // overflow.
            if (icon.matches("\\d{1,9}")) {
                for (String array : new String[] {"weathericon_large", "weathericon_small", "iconLargeImage"}) {
                    TypedArray icons = pack.obtainTypedArray(pack.getIdentifier(array, "array", PACKAGE));
                    int n = Integer.parseInt(icon);
                    // Because held is combined with &=, one array too short for n (for example n =
                    // 43 in 43-entry arrays) stops appending for the arrays after it.
                    held &= n < icons.length();
                    if (held) {
                        line.append(' ').append(array).append('=').append(pack.getResourceEntryName(icons.getResourceId(n, 0)));
                    }
                    // The array is recycled whether or not index n was held.
                    icons.recycle();
                }
            } else {
                for (String prefix : new String[] {"ic_weathericon_", "ic_weathericon_small_"}) {
                    int id = pack.getIdentifier(prefix + icon, "drawable", PACKAGE);
                    // getIdentifier returns 0 for a name the pack lacks.
                    held &= id != 0;
                    if (held) {
                        line.append(' ').append(pack.getResourceEntryName(id));
                    }
                }
            }
            // If any lookup failed, the partly built line is dropped and only the not-in-pack
            // message is printed.
            System.out.println(held ? line : icon + ": not in the pack");
        }
    }
}
