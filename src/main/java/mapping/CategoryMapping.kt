package mapping

import ru.sysavik.client.entity.Category
import ru.sysavik.client.network.response.CategoryResponse

/**
 * Maps a category and its children; missing texts become empty, missing lists empty, a missing
 * hasProducts false. The origin is set on every level.
 */
fun CategoryResponse.toCategory(origin: Category.Origin): Category = Category(
    id = id ?: 0L,
    name = name.orEmpty(),
    code = code.orEmpty(),
    url = url.orEmpty(),
    image = image.orEmpty(),
    iconSvg = iconSvg,
    parentId = parentId,
    children = children.orEmpty().map { it.toCategory(origin) },
    hasProducts = hasProducts ?: false,
    popularCategoryListId = popularCategoryListId.orEmpty().toMutableList(),
    popularProductCategoryListId = popularProductCategoryListId.orEmpty().toMutableList(),
    showCpfcBlock = showCpfcBlock,
    isNestedCategory = false,
).also { it.origin = origin }
