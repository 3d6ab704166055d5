// Stand-in for PermissionsDispatcher's runtime (permissions.dispatcher.NeedsPermission), which is
// not served. Marks the method a dispatcher runs once the listed permissions are granted.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface NeedsPermission {
    String[] value();
}
