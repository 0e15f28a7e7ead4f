/*
 * Lists family members and can append one extra footer row that holds the add-member and
 * leave-family actions. When isFooter is true, getItemCount adds one to the data size and
 * getItemViewType marks the last position as the footer. For that type, onCreateViewHolder
 * inflates a separate layout, and onBindViewHolder wires clicks instead of delegating to the base
 * binding. Member rows load a circular avatar, choose a display name through a fallback chain,
 * mask it, and can show a role label. hideFooter toggles parts of the footer and redraws the list.
 */
package com.velrivik.tsmart.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velrivik.base.BaseRvHolder
import com.velrivik.base.adapter.BaseRvAdapter
import com.velrivik.base.utils.UserVerifyUtil
import com.velrivik.tsmart.cloud.entity.FamilyMemberEntity
import com.velrivik.tsmart.user.R

/**
 * 家庭成员列表
 * @param isFooter true 添加家庭成员，尾部
 * @param isValue true 显示用户角色
 */

class FamilyMemberAdapter(context: Context, list: List<FamilyMemberEntity>, private val isFooter: Boolean = false, private val isValue: Boolean = false) : BaseRvAdapter<FamilyMemberEntity>(context, list) {
    override fun getLayoutViewId(viewType: Int): Int {
        return R.layout.user_item_family_member_list
    }

    /**
     * Until setOnClickAddMemberListener is called, footer clicks do nothing.
     */
    private var mOnClickMemberOperationListener: OnClickMemberOperationListener? = null
    /**
     * Holds the most recently inflated footer view, and onBindViewHolder changes visibility
     * through this field rather than through the bound holder.
     */
    private var foot: View? = null

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_FOOTER = 1
    }

    override fun getItemViewType(position: Int): Int {
        // For example, three members with a footer give an itemCount of 4 and a footer at position
        // 3; without a footer, no position is the footer.
        if (position == itemCount - 1 && isFooter) {
            return TYPE_FOOTER
        }
        return TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRvHolder {
        return if (viewType == TYPE_FOOTER) {
            foot = LayoutInflater.from(context).inflate(R.layout.user_layout_add_member_foot, parent, false)
            BaseRvHolder(foot as View)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemCount(): Int {
        return if (isFooter) {
            super.getItemCount() + 1
        } else {
            super.getItemCount()
        }
    }

    override fun onBindViewHolder(h: BaseRvHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            // The listener field is read at click time, so a listener registered after binding
            // still receives the clicks.
            h.getView<View>(R.id.v_common_btn).setOnClickListener {
                mOnClickMemberOperationListener?.onAddMember()
            }
            h.getView<View>(R.id.tv_leave_family).setOnClickListener {
                mOnClickMemberOperationListener?.onLeaveFamily()
            }
            // Hiding affects only the button background, the button and the title; the
            // leave-family view stays visible.
            foot?.findViewById<View>(R.id.v_btn_bg)?.visibility = if (isHideFooter) View.GONE else View.VISIBLE
            foot?.findViewById<View>(R.id.v_common_btn)?.visibility = if (isHideFooter) View.GONE else View.VISIBLE
            foot?.findViewById<TextView>(R.id.tv_title)?.visibility = if (isHideFooter) View.GONE else View.VISIBLE
        } else {
            super.onBindViewHolder(h, position)
        }
    }

    override fun convert(h: BaseRvHolder?, entity: FamilyMemberEntity?, position: Int) {
        val headImg = h?.getView<ImageView>(R.id.image_head_portrait)
        val userName = h?.getView<TextView>(R.id.tv_user_name)
        val account = h?.getView<TextView>(R.id.tv_account)
        val tvValue = h?.getView<TextView>(R.id.tv_value)
        if (entity != null) {
            Glide.with(context).load(entity.headImgUrl)
                    .apply(RequestOptions.errorOf(R.drawable.personal_headdefault_image1))
                    .apply(RequestOptions.placeholderOf(R.drawable.personal_headdefault_image1))
                    .apply(RequestOptions.circleCropTransform()).into(headImg as ImageView)
            // The fallback order is family nickname, then user name, then phone, then email, then
            // empty; for example, a member with a blank nickname and user name but with a phone
            // shows the masked phone.
            val name = if (!TextUtils.isEmpty(entity.nickNameInFamily)) entity.nickNameInFamily
            else if (!TextUtils.isEmpty(entity.userName)) entity.userName
            else if (!TextUtils.isEmpty(entity.phone)) entity.phone
            else if (!TextUtils.isEmpty(entity.email)) entity.email
            else ""
            userName?.text = UserVerifyUtil.accountMask(name)
            // This uses a null check rather than an emptiness check, so a non-null empty phone is
            // chosen over the email.
            account?.text = UserVerifyUtil.accountMask(entity.phone ?: entity.email)
            // userType 0 gives administrator, 2 gives waiting to join and 3 gives creator; any
            // other value, or isValue false, leaves the label empty.
            tvValue?.text = if (isValue) {
                when (entity.userType) {
                    0 -> {
                        context.getString(R.string.user_administrator)
                    }
                    2 -> {
                        context.getString(R.string.user_waiting_join)
                    }
                    3 -> {
                        context.getString(R.string.user_creator)
                    }
                    else -> ""
                }
            } else ""
        }
    }

    /**
     * The footer starts fully visible until hideFooter(true) is called.
     */
    private var isHideFooter = false
    fun hideFooter(hide: Boolean) {
        isHideFooter = hide
        notifyDataSetChanged()
    }


    fun setOnClickAddMemberListener(listener: OnClickMemberOperationListener) {
        this.mOnClickMemberOperationListener = listener
    }

    interface OnClickMemberOperationListener {
        fun onAddMember()
        fun onLeaveFamily()
    }
}
