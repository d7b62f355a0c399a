package app.net

abstract class AppUtils() {
    companion object {
        @JvmStatic
        fun isCollectionEmpty(collection: Collection<*>?): Boolean = collection.isNullOrEmpty()

        @JvmStatic
        fun isCollectionNotEmpty(collection: Collection<*>?): Boolean = !isCollectionEmpty(collection)
    }
}
