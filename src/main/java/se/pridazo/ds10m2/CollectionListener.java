package se.pridazo.ds10m2;

/**Receives information about changes to a Collection. Can be added to a given Collection
 * using the <code>addCollectionListener(CollectionListener listener)</code>
 * method.
 * 
 * @param <T> the type of (sub-)Versions included in the collection. May be any super<br />
 * type of the type used in the Collection.
 * @see Collection#addCollectionListener(CollectionListener)
 */
public interface CollectionListener<T extends Version> {
	
	/**Indicates that a new Version has been added to the collection.
	 * 
	 * @param entityName the name of the entity the version belongs to. This entity will
	 * get any future versions as well.
	 * @param newVersion the Version that has been added.
	 */
	public void versionAdded(String entityName, T newVersion);
	
	/**Indicates that a new entity has been added to the collection.
	 * 
	 * @param entityName the name of the entity that has been added.
	 */
	public void entityAdded(String entityName);
	
	/**Indicates that the collection has been cleared.
	 */
	public void collectionCleared();
}
