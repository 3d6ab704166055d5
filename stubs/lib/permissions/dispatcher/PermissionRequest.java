// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher.PermissionRequest), which is
// not served: a deferred permission request that can go ahead or be dropped.
package permissions.dispatcher;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
