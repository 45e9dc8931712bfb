package apimodel

import java.util.Date
import org.json.JSONObject

class DateValue(var date: Date?) : Attribute<Date?> {

    override fun clear() {
        date = null
    }

    override fun value(): Date? {
        return date
    }

    /**
     * A null date is written as JSON null; 1,500 ms after the epoch is written as 1, since integer
     * division truncates.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        // The date is written as whole seconds since the epoch.
        json.put("value", if(date == null) { JSONObject.NULL } else { (date!!.time / 1000) })
        json.put("type", "date")

        return json
    }
}
