/*
 * Fills a caller-given template by swapping the street, zip and city tokens for this address's
 * values.
 */
package app.model

class Address(
        private val street: String,
        private val zip: String,
        private val city: String) {

    fun format(format: String): String {
        // Replacements chain, so a street value containing [ZIP] gets replaced by the next step.
        return format
                .replace(KEY_STREET, street)
                .replace(KEY_ZIP, zip)
                .replace(KEY_CITY, city)
    }

    companion object {

        const val KEY_STREET = "[STREET]"
        const val KEY_ZIP = "[ZIP]"
        const val KEY_CITY = "[CITY]"
    }
}
