/*
 * Carries one image answer as Base64 data for a question in a conversation, and flattens it into a
 * string-keyed map for serialization.
 */
package voca.tech.cjapp.data.api.request

import voca.tech.cjapp.utils.Utils
import java.io.Serializable
import java.util.Date

class SendImageRequest(private val creationDate: Date,
                       private val guid: String,
                       private val conversationGuid: String,
                       private val questionId: Int,
                       private val base64Data: String,
                       securityKey: String?) : SurveyPointRequest(securityKey), Serializable {
    override fun getSerializable(): Any {
        // Adds these keys to the map the base class builds from the security key, so both sets of
        // entries sit side by side.
        val map = super.getSerializable() as HashMap<String, Any>
        map["Guid"] = guid
        map["ConversationGuid"] = conversationGuid

        map["CreationDate"] = Utils.getUtcDate(creationDate)
        map["Base64Data"] = base64Data
        map["QuestionId"] = questionId
        return map
    }

    /**
     * Leaves out the Base64 data and the question id.
     */
    override fun toString(): String {
        return String.format("%s, Guid:%s, ConversationGuid:%s, Date:%s",
                super.toString(), guid, conversationGuid, Utils.getUtcDate(creationDate))
    }
}
