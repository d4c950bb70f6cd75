/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The table an entity or DAO stands for. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Tab {
	String name();
}