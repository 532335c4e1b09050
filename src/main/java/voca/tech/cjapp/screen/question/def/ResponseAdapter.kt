/*
 * Binds each Response to a row and tracks what the user picked for the question screen. Every
 * click updates both the last clicked id and the toggled id list, and the question type decides
 * which of the two drives highlighting and the empty check. All rows are rebound after each click,
 * so an earlier single choice loses its highlight.
 */
package voca.tech.cjapp.screen.question.def

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import voca.tech.cjapp.R
import voca.tech.cjapp.data.entity.QuestionType
import voca.tech.cjapp.data.entity.Response
import voca.tech.cjapp.data.entity.StyleInfo
import voca.tech.cjapp.ui.AutofitTextView
import voca.tech.cjapp.ui.BaseAdapter

class ResponseAdapter(responses: List<Response>,
                      private val mStyleInfo: StyleInfo,
                      private val mQuestionType: QuestionType)
    : BaseAdapter<ResponseAdapter.ViewHolder, Response>(responses) {

    private val mSelectedIds: MutableList<Int> = ArrayList<Int>()

    /**
     * Last clicked id, where 0 means nothing is chosen, so a response with id 0 counts as no
     * selection.
     */
    var selectedId = 0
        private set

    val selectedIds get() = mSelectedIds;

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.response_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        holder.tvName.text = item.text

        // A selected row swaps the two style colors and shows the check mark. The check is
        // INVISIBLE rather than GONE on other rows, so row layout stays the same.
        val selected = if (mQuestionType == QuestionType.Multiselect)
            mSelectedIds.contains(item.id)
        else
            item.id == selectedId
        with(holder) {
            tvName.setTextColor(Color.parseColor(if (selected) mStyleInfo.responseTextColor else mStyleInfo.mainColor))
            itemView.setBackgroundColor(Color.parseColor(if (selected) mStyleInfo.mainColor else mStyleInfo.responseTextColor))
            ivSelected.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        }
    }

    fun isSelectionEmpty(): Boolean = if (mQuestionType == QuestionType.Multiselect) {
        mSelectedIds.isEmpty()
    } else selectedId == 0

    /**
     * The view tag holds the row position. Tapping id 5 twice leaves selectedId at 5 but removes 5
     * from mSelectedIds, so a second tap deselects only in Multiselect mode.
     */
    override fun onClick(view: View) {
        val item = getItem(view.tag as Int)
        selectedId = item.id

        // переключаем айдишник в списке выбранных
        if (mSelectedIds.contains(item.id)) {
            mSelectedIds.remove(item.id)
        } else {
            mSelectedIds.add(item.id)
        }
        notifyDataSetChanged()

        // Called after the selection is updated, so any item-click listener it triggers reads the
        // new state.
        super.onClick(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val tvName: AutofitTextView = view.findViewById(R.id.tv_response)
        val ivSelected: ImageView = view.findViewById(R.id.iv_selected)
    }
}
