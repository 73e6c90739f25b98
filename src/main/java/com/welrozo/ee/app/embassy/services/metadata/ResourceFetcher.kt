package com.welrozo.ee.app.embassy.services.metadata

/**
 * Implementations take fetch, process and save in that order, each step working on the result of
 * the one before.
 */
interface ResourceFetcher {
    /**
     * fetches the resources
     */
    fun fetch()

    /**
     * processes the fetched responses
     */
    fun process()

    /**
     * saves the processed result
     */
    fun save()
}
