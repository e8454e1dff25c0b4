/*
 * Tests of the permission request MainActivity makes once its player starts. Each test either
 * leaves Robolectric's permission state empty or grants all three permissions first. It then
 * checks the last request the shadow activity recorded, the needCheckPermisson flag, or the toast
 * shown after a result.
 */
package com.privozo.zombies;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Runtime permissions, asked for once the player starts when check_permissions is 1. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    @Test
    public void deniedPermissionsAreAskedForAndADenialToasts() {
        MainActivity activity = Host.launchPlayer();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // assertArrayEquals compares element by element, so the request must list write storage,
        // read storage and then phone state, in that order.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE},
                request.requestedPermissions);
        // The result is returned under the request code the activity used, read from the recorded
        // request. One denial among two grants must be enough to show the toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        assertEquals("请先允许权限,否则会影响程序正常使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsStopTheChecks() {
        // When all three are granted before launch, nothing is requested and needCheckPermisson
        // ends false.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE);
        MainActivity activity = Host.launchPlayer();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(activity.needCheckPermisson);
    }

    @Test
    public void nothingIsAskedBeforeConsentOrWithoutCheckPermissions() {
        // Host.launch stops at the consent gate, so no request is made before the player starts.
        // Once check_permissions is removed, even a started player asks for nothing.
        assertNull(shadowOf(Host.launch()).getLastRequestedPermission());
        Host.meta().remove("check_permissions");
        assertNull(shadowOf(Host.launchPlayer()).getLastRequestedPermission());
    }
}
