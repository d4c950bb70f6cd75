/* Stand-in for the container framework, which no registry serves: only the members this project uses. */
package onight.tfw.ojpa.ordb;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * The DAO of one table: T the row, D its example, K its key. A DAO overrides the operations its
 * table serves; the others refuse.
 */
public abstract class ExtendDaoSupper<T, D, K> {
	public int countByExample(D example) {
		throw unsupported();
	}

	public int deleteByExample(D example) throws Exception {
		throw unsupported();
	}

	public int deleteByPrimaryKey(K key) throws Exception {
		throw unsupported();
	}

	public int insert(T record) throws Exception {
		throw unsupported();
	}

	public int insertSelective(T record) throws Exception {
		throw unsupported();
	}

	public int batchInsert(List<T> records) throws Exception {
		throw unsupported();
	}

	public List<T> selectByExample(D example) {
		throw unsupported();
	}

	public T selectByPrimaryKey(K key) {
		throw unsupported();
	}

	public T selectOneByExample(D example) {
		List<T> list = selectByExample(example);
		return list.isEmpty() ? null : list.get(0);
	}

	public int updateByExampleSelective(T record, D example) throws Exception {
		throw unsupported();
	}

	public int updateByExample(T record, D example) throws Exception {
		throw unsupported();
	}

	public int updateByPrimaryKeySelective(T record) throws Exception {
		throw unsupported();
	}

	public int updateByPrimaryKey(T record) throws Exception {
		throw unsupported();
	}

	public int sumByExample(D example) {
		throw unsupported();
	}

	/** An example with no criteria: it matches every row. */
	@SuppressWarnings("unchecked")
	public D getExample(T record) {
		try {
			return ((Class<D>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1])
					.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private UnsupportedOperationException unsupported() {
		return new UnsupportedOperationException(getClass().getSimpleName());
	}
}