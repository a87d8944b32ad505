package app.image

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/** Fills the banner: the picture is scaled to cover the view and the overflow cropped evenly. */
class CropTransformation : CenterCrop()
