package com.fenralia.app.model.interfaces;

/** The answer of PermissionUtil.invokeLocationPermission. */
public interface IPermissionsAgree {
    /** The user has just granted the permissions. */
    void onAgree();

    /** The user refused them. */
    void onRefuse();

    /** They were held already. */
    void hasPermissions();
}
