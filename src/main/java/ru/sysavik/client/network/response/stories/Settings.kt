/*
 * Holds a Gson-parsed stories response: a name, preview image and sort value, plus type, link,
 * text, image URL and video URL strings for five numbered stories. Every constructor parameter has
 * a default, so Kotlin emits a no-argument constructor and JSON keys that are absent keep their
 * empty-string or zero values.
 */
package ru.sysavik.client.network.response.stories

import com.google.gson.annotations.SerializedName
/**
 * Each JSON key story_N_field maps to a property with the number moved to the end, so story_3_link
 * becomes storyLink3.
 */
data class Settings(
    var id: Long = 0,
    @SerializedName("story_5_imageUrl") val storyImageUrl5: String = "",
    @SerializedName("story_3_link") val storyLink3: String = "",
    @SerializedName("story_2_videoUrl") val storyVideoUrl2: String = "",
    @SerializedName("story_name") val storyName: String = "",
    @SerializedName("story_4_type") val storyType4: String = "",
    @SerializedName("story_3_type") val storyType3: String = "",
    @SerializedName("story_4_link") val storyLink4: String = "",
    @SerializedName("story_2_link") val storyLink2: String = "",
    @SerializedName("story_1_videoUrl") val storyVideoUrl1: String = "",
    @SerializedName("story_5_videoUrl") val storyVideoUrl5: String = "",
    @SerializedName("story_5_type") val storyType5: String = "",
    @SerializedName("story_1_imageUrl") val storyImageUrl1: String = "",
    @SerializedName("story_2_type") val storyType2: String = "",
    @SerializedName("story_preview_image") val storyPreviewImage: String = "",
    @SerializedName("story_5_link") val storyLink5: String = "",
    @SerializedName("story_4_videoUrl") val storyVideoUrl4: String = "",
    @SerializedName("story_4_imageUrl") val storyImageUrl4: String = "",
    @SerializedName("story_3_videoUrl") val storyVideoUrl3: String = "",
    @SerializedName("story_1_link") val storyLink1: String = "",
    @SerializedName("story_sort") val storySort: String = "",
    @SerializedName("story_1_type") val storyType1: String = "",
    @SerializedName("story_3_imageUrl") val storyImageUrl3: String = "",
    @SerializedName("story_2_imageUrl") val storyImageUrl2: String = "",
    @SerializedName("story_1_text") val storyText1: String = "",
    @SerializedName("story_2_text") val storyText2: String = "",
    @SerializedName("story_3_text") val storyText3: String = "",
    @SerializedName("story_4_text") val storyText4: String = "",
    @SerializedName("story_5_text") val storyText5: String = "",
) {
    // Sets id on this same instance and returns it rather than a copy. Other holders of the object
    // see the change, and equals and hashCode change with it.
    fun withId(id: Long): Settings {
        this.id = id
        return this
    }
}
