/*
 * Lists the backend environments the app can target. Each one carries the base URL of its delivery
 * API, and every URL ends with a trailing slash.
 */
package app.environment

enum class ApiEnvironment(val url: String) {
    PROD("https://api.shop.example/delivery_api/"),
    BSL("https://bsl.shop.example/delivery_api/"),
    STAGE("https://stage.shop.example/delivery_api/"),
    STAGE_TWO("https://stage2.shop.example/delivery_api/"),
    TEST("https://test.shop.example/delivery_api/"),
    TEST2("https://test2.shop.example/delivery_api/"),
    TEST4("https://test4.shop.example/delivery_api/"),
    TEST5("https://test5.shop.example/delivery_api/"),
    TEST6("https://test6.shop.example/delivery_api/"),
    TEST8("https://test8.shop.example/delivery_api/"),
    TEST10("https://test10.shop.example/delivery_api/"),
    LENVENDO("https://partner.shop.example/delivery_api/"),
}
