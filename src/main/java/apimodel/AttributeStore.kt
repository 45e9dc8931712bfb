/*
 * Declares suspending save and load operations for stored events and tags.
 */
package apimodel

interface AttributeStore {
	suspend fun saveEvents(items: List<StoredEvent>)
	suspend fun loadEvents(): List<StoredEvent>
	suspend fun saveTags(tags: List<Event>)
	suspend fun loadTags(): List<Event>
}
