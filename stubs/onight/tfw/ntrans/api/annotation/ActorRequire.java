/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ntrans.api.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field the container fills with the component of its type (or the sender of that name). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ActorRequire {
	String name() default "";

	String scope() default "bundle";
}