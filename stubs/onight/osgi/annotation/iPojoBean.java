/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.osgi.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface iPojoBean {
}