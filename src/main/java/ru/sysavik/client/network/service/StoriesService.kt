/*
 * Fetches marketing stories with one parameterless GET and decodes them into StoriesResponseData.
 */
package ru.sysavik.client.network.service

import retrofit2.http.GET
import ru.sysavik.client.network.response.stories.StoriesResponseData

interface StoriesService {

    @GET("delivery_api/marketing/get_story")
    suspend fun fetchStories(): StoriesResponseData
}
