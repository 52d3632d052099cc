/*
 * Groups Versions by name. A TreeMap keeps entity names sorted, and each name maps to a TreeSet of
 * that entity's versions, ordered oldest-first by VersionSortComparator. add() does one of three
 * things: creates the entity, merges sources into an identical newest version, or inserts a new
 * version. It notifies registered CollectionListeners of new entities, new versions and clears.
 * Iteration yields entity names, and getVersions hands out the live per-name set.
 */
package se.pridazo.ds10m2;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**A Collection is a collection of Versions of differing names. Methods are available
 * for obtaining a list of all included entities, obtaining a list of all different versions
 * of an entity, and to add versions.
 * 
 * @param <T> the type of Version that is included.
 */
public class Collection<T extends Version> implements Iterable<String> {
	
	/**
	 * A name key appears only once add has been called for it, and add never leaves its set empty.
	 */
	private final SortedMap<String, SortedSet<T>> collection;
	
	private final List<CollectionListener<? super T>> listeners =
			new LinkedList<CollectionListener<? super T>>();
	
	
	/**Creates a new, empty Collection.
	 */
	public Collection() {
		collection = new TreeMap<String, SortedSet<T>>();
	}
	
	/**Adds a CollectionListener that will be notified of changes to this collection
	 * (new entities or versions added).
	 * 
	 * @param listener
	 */
	public void addCollectionListener(CollectionListener<? super T> listener) {
		listeners.add(listener);
	}
	
	/**Removes a CollectionListener that has previously been added.
	 * 
	 * @param listener the CollectionListener to be removed.
	 */
	public void removeCollectionListener(CollectionListener<? super T> listener) {
		listeners.remove(listener);
	}
	
	/**Adds a Version to this collection. If it's a new version of a known entity, it
	 * is merged with the other versions. If the new Version was identical to the latest
	 * version of that entity, then it is not added as a new version, but the File-sources
	 * of the two versions are added together.
	 * 
	 * @param newVersion the <code>Version</code> to add.
	 * @return true iff the version was actually added.
	 * @throws IdenticalTimestampException if another version with different data is
	 * already present in the collection, but has the same lastModified() as the new Version.
	 * In this case, the new Version is <b>not</b> added.
	 */
	public boolean add(T newVersion) throws IdenticalTimestampException {
		final String name = newVersion.getName();
		SortedSet<T> versions = collection.get(name);
		// A new name gets its own set and an entityAdded event before the version itself is
		// handled, so listeners see the entity before its first versionAdded.
		if (versions == null) {
			versions = new TreeSet<T>(new VersionSortComparator<T>());
			collection.put(name, versions);
			for (CollectionListener<? super T> listener : listeners) {
				listener.entityAdded(name);
			}
		}
		// Only the newest version (last in timestamp order) is compared. Identical data there
		// merges the new file into that version's sources and returns false with no event. Data
		// equal to an older version but not the newest is stored as a new version.
		if (!versions.isEmpty() && Arrays.equals(newVersion.getData(), versions.last().getData())) {
			versions.last().addSources(newVersion.getSources());
			return false;
		}
		// The set's comparator looks only at timestamps, so add returns false exactly when a
		// stored version has the same timestamp. The new version is then rejected with the
		// exception and nothing is added.
		if (versions.add(newVersion)) {
			for (CollectionListener<? super T> listener : listeners) {
				listener.versionAdded(name, newVersion);
			}
			return true;
		} else {
			throw new IdenticalTimestampException();
		}
	}
	
	/**Returns an iterator over all the names of entities in this collection.
	 * 
	 * @returns an iterator over all the names of entities in this collection.
	 */
	public Iterator<String> iterator() {
		return collection.keySet().iterator();
	}
	
	/**Returns a SortedSet of all versions of the entity with the specified name.
	 * Modifications to the set are reflected in the library.
	 * 
	 * @param name the name of the entity.
	 * @return a SortedSet of all the versions of the given entity, or null if no such
	 * entity is included.
	 */
	public SortedSet<T> getVersions(String name) {
		return collection.get(name);
	}
	
	/**Returns the number of entities in this collection.
	 * 
	 * @return the number of entities in this collection.
	 */
	public int size() {
		return collection.size();
	}
	
	/**Removes all contents from this collection.
	 */
	public void clear() {
		// Listeners hear collectionCleared only when something was actually removed, so clearing
		// an empty collection is silent.
		if (!collection.isEmpty()) {
			collection.clear();
			for (CollectionListener<? super T> listener : listeners) {
				listener.collectionCleared();
			}
		}
	}
	
	/**Is this collection empty?
	 * 
	 * @return <code>true</code> iff there is no entity in this collection.
	 */
	public boolean isEmpty() {
		return collection.isEmpty();
	}
}
