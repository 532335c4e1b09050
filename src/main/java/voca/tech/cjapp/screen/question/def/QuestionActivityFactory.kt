/*
 * Maps a question's type to the activity class that shows it, so callers can start the right
 * screen for any question. Types are grouped by how they are answered: text input, index scale,
 * NPS slider and media capture, with the rest handled by the default screen.
 */
package voca.tech.cjapp.screen.question.def

import kotlin.jvm.JvmStatic
import voca.tech.cjapp.data.entity.Question
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.screen.question.QuestionIndexActivity
import voca.tech.cjapp.screen.question.QuestionInputActivity
import voca.tech.cjapp.screen.question.QuestionNPSActivity
import voca.tech.cjapp.screen.question.QuestionPickMediaActivity

object QuestionActivityFactory {
    @JvmStatic
    fun getQuestionActivityClass(question: Question) : Class<*> {
        return when (question.type) {
            QuestionType.InputDigits, QuestionType.InputText, QuestionType.InputPhone -> QuestionInputActivity::class.java
            QuestionType.IndexFive, QuestionType.Index -> QuestionIndexActivity::class.java
            QuestionType.NPS -> QuestionNPSActivity::class.java
            QuestionType.Picture, QuestionType.Video -> QuestionPickMediaActivity::class.java
            // These types and any type not listed above all use the default activity.
            QuestionType.Nominal, QuestionType.Info, QuestionType.Multiselect -> QuestionDefaultActivity::class.java
            else -> QuestionDefaultActivity::class.java
        }
    }
}
