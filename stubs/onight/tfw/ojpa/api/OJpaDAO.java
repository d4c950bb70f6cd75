/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.api;

import java.util.List;

/** The DAO of one table as actors see it: examples and keys are the table's own classes. */
public interface OJpaDAO<T> {
	List<Object> selectByExample(Object example);

	T selectOneByExample(Object example);

	T selectByPrimaryKey(Object key);

	int countByExample(Object example);

	int insert(T record);

	int batchInsert(List<Object> records);

	int updateByPrimaryKey(T record);

	int updateByPrimaryKeySelective(T record);

	/** Runs the work in one transaction of the store: what it wrote is rolled back when it throws. */
	void doInTransaction(Runnable work);
}