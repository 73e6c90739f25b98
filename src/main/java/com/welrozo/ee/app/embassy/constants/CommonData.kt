/*
 * Holds a mutable default read-line: JSON whose line field has SIGNER, DOCUMENT and AGENT
 * placeholders.
 */
package com.welrozo.ee.app.embassy.constants

object CommonData {

    var DEFAULT_READLINE =
        "{\"line\" : \"I \${SIGNER} agree to document number \${DOCUMENT} in reference to giving power of attorney to \${AGENT} </br> or in Amharic </br> እኔ \${SIGNER} ለ \${AGENT} የውክልና ስልጣን ከመስጠት ጋር በተያያዘ በሰነድ ቁጥር \${DOCUMENT} ተስማምቼአለሁ\"}"



}
