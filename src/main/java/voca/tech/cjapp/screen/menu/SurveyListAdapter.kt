/*
 * Binds survey summaries to buttons in a RecyclerView and tints each button with the first stored
 * style. Each adapter reads the style from Realm's default instance once, sorted by styleId. The
 * style is applied when a holder is created, so binding only sets the button text from the item's
 * name.
 */
package voca.tech.cjapp.screen.menu

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.realm.Realm

import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.data.entity.SurveyInfo
import voca.tech.cjapp.ui.AutoResizeButton
import voca.tech.cjapp.ui.BaseAdapter

class SurveyListAdapter(surveys: List<SurveyInfo>) : BaseAdapter<SurveyListAdapter.ViewHolder, SurveyInfo>(surveys) {

    /**
     * findFirst gives null when no StyleInfo is stored, and the holder's !! then throws when the
     * first row is created.
     */
    private val mStyleInfo : StyleInfo? = Realm.getDefaultInstance().where(StyleInfo::class.java).sort("styleId").findFirst()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.survey_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // getItem comes from BaseAdapter, which holds the list passed to the constructor or to
        // changeDataSet.
        val surveyInfo = getItem(position)

        val itemView = holder.itemView

        itemView.findViewById<AutoResizeButton>(R.id.btn_survey).text = surveyInfo.name
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Styling happens once per holder here rather than in onBindViewHolder, because every
            // row uses the same style.
            val button = view.findViewById<AutoResizeButton>(R.id.btn_survey)
            val info = mStyleInfo!!
            // MULTIPLY blends the parsed colour into the existing background instead of replacing
            // it, and parseColor throws on a colour string it cannot parse.
            button.background.setColorFilter(Color.parseColor(info.mainColor), PorterDuff.Mode.MULTIPLY)
            button.setTextColor(Color.parseColor(info.responseTextColor))
        }
    }

}
