/*
 * Names the generation backends; the generation use case switches over every value, so adding one
 * needs a matching branch there.
 */
package com.jalrilio.aisdv1.domain.entity

enum class ServerSource {
    AUTOMATIC1111,
    SWARM_UI,
    HORDE,
    HUGGING_FACE,
    OPEN_AI,
    STABILITY_AI,
    LOCAL,
    MEDIA_PIPE,
}
