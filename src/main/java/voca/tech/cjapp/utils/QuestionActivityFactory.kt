/*
 * Picks the activity class that shows a question, chosen only by its type.
 */
package voca.tech.cjapp.utils

import voca.tech.cjapp.data.entity.Question
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.screen.question.QuestionIndexActivity
import voca.tech.cjapp.screen.question.QuestionInputActivity
import voca.tech.cjapp.screen.question.QuestionNPSActivity
import voca.tech.cjapp.screen.question.QuestionPickMediaActivity
import voca.tech.cjapp.screen.question.def.QuestionDefaultActivity

object QuestionActivityFactory {
    @JvmStatic
    fun getQuestionActivityClass(question: Question): Class<out Any?> {
        return when (question.type) {
            QuestionType.InputText, QuestionType.InputPhone, QuestionType.InputDigits -> QuestionInputActivity::class.java

            // Nominal, Info and Multiselect share this screen, and any type not listed here gets
            // it too, so a new QuestionType lands in QuestionDefaultActivity until it gets its own
            // branch.
            QuestionType.Nominal, QuestionType.Info, QuestionType.Multiselect -> QuestionDefaultActivity::class.java

            QuestionType.Video, QuestionType.Picture -> QuestionPickMediaActivity::class.java

            QuestionType.IndexFive, QuestionType.Index -> QuestionIndexActivity::class.java

            QuestionType.NPS -> QuestionNPSActivity::class.java
            else -> QuestionDefaultActivity::class.java
        }
    }

}
