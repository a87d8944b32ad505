package model.pricing

/**
 * Body of the marketing SDK's cart sync (GalveNorService.setCart); nothing fills it yet.
 */
class GalveNorSetCartData
