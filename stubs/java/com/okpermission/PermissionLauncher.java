package com.okpermission;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for com.okpermission (not served): asks Android for the permissions (through a
 * fragment without a view) unless all are held already, then calls granted or denied. The
 * titles and messages that explain the request are not shown.
 */
public class PermissionLauncher {
    private FragmentActivity activity;
    private Runnable granted;
    private Runnable denied;

    public PermissionLauncher with(FragmentActivity activity) {
        this.activity = activity;
        return this;
    }

    public PermissionLauncher granted(Runnable granted) {
        this.granted = granted;
        return this;
    }

    public PermissionLauncher denied(Runnable denied) {
        this.denied = denied;
        return this;
    }

    public void request(String[] permissions, String[] titles, String[] messages) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                RequestFragment fragment = new RequestFragment();
                fragment.launcher = this;
                fragment.permissions = permissions;
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "PermissionLauncher").commitNowAllowingStateLoss();
                return;
            }
        }
        if (granted != null) granted.run();
    }

    public static class RequestFragment extends Fragment {
        PermissionLauncher launcher;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (launcher == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean all = grantResults.length > 0;
            for (int result : grantResults) all &= result == PackageManager.PERMISSION_GRANTED;
            Runnable next = all ? launcher.granted : launcher.denied;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (next != null) next.run();
        }
    }
}
