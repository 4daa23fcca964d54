/*
 * Holds one recorded event: an id, a timestamp and an optional value. It can be exported as JSON,
 * and equality and hashing use all three fields, so two events with the same fields compare equal
 * and hash alike.
 */
package com.tt.miniapp.autotest

import org.json.JSONObject

class AutoTestEvent(private val id: String, private val timestamp: Long, private val value: Any?) {

    fun getId(): String {
        return id
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun getValue(): Any? {
        return value
    }

    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("timestamp", timestamp)
            // A null value leaves the key out of the JSON, because org.json's put with a null
            // value removes the mapping.
            put("value", value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AutoTestEvent) {
            return false
        }
        if (id != other.id
                || timestamp != other.timestamp
                || value != other.value) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + timestamp.hashCode()
        // A null value adds 0 to the hash, which agrees with equals treating two null values as
        // equal.
        result = 31 * result + if (value?.hashCode() != null) {
            value.hashCode()
        } else {
            0
        }
        return result
    }

    override fun toString(): String {
        return "AutoTestEvent(id=$id, timestamp=$timestamp, value=$value)"
    }
}
