// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher.OnPermissionDenied), which
// is not served. Marks the method a dispatcher runs when the listed permissions are refused.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnPermissionDenied {
    String[] value();
}
