// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher.GrantableRequest), which is
// not served: a pending request that replays the guarded call once the permission is granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
