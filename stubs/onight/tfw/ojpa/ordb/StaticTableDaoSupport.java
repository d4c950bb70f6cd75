/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.ordb;

/** Marks a MyBatis mapper of one table: T the row, D its example, K its key. */
public interface StaticTableDaoSupport<T, D, K> {
}