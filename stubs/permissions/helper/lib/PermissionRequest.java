/*
 * Stands for the permission helper's "run again once granted" annotation (the app's permission library is not
 * served in a form that can stand beside the support library): PermissionHelper.onRequestPermissionsResult calls the
 * receiver's no-argument method carrying this annotation once every permission asked for under requestCode is granted.
 */
package permissions.helper.lib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionRequest {
    int requestCode();
}
