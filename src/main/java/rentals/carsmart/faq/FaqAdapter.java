/*
 * Shows the FAQ as a list of collapsible rows, each with a number, a question and an HTML answer.
 * The adapter keeps an expanded flag for each position, and onBindViewHolder applies it to the
 * row's expandable layout and triangle. It then installs an ExpandListener that updates the flag
 * and rotates the triangle, and a ToggleClickListener that opens or closes the row when its title
 * is tapped. The listener uses createRotationAnimator for those rotations.
 */
package rentals.carsmart.faq;

import android.animation.ObjectAnimator;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.aakira.expandablelayout.ExpandableLayout;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.github.aakira.expandablelayout.Utils;

import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rentals.carsmart.MainActivity;
import rentals.carsmart.R;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    public class FaqViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        FaqLoader.FaqItem faq;

        TextView numberView;
        TextView questionView;
        HtmlTextView answerView;
        ConstraintLayout titleLayout;
        ExpandableLinearLayout expandableLayout;
        View triangleView;

        FaqViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.numberView = view.findViewById(R.id.faq_question_number);
            this.questionView = view.findViewById(R.id.faq_question);
            this.answerView = view.findViewById(R.id.faq_answer);
            this.titleLayout = view.findViewById(R.id.faq_question_title);
            this.expandableLayout = view.findViewById(R.id.faq_expandable_layout);
            this.triangleView = view.findViewById(R.id.faq_question_triangle);
        }

        void bind(FaqLoader.FaqItem item) {
            this.faq = item;
            this.questionView.setText(item.getQuestion());
            this.numberView.setText(item.getNumber());
            // The answer is rendered as HTML, and image references in it are looked up as app
            // resources through this getter.
            this.answerView.setHtml(item.getAnswer(), new HtmlResImageGetter(this.answerView));
        }
    }

    /**
     * Maps each position to its expanded flag; the constructor fills it with false for every item,
     * so all rows start collapsed.
     */
    SparseBooleanArray expandedStates = new SparseBooleanArray();

    private final List<FaqLoader.FaqItem> faqs;

    FaqAdapter(List<FaqLoader.FaqItem> items, MainActivity activity) {
        this.faqs = items;
        for (int i = 0; i < items.size(); i++) {
            this.expandedStates.append(i, false);
        }
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_faq_question, parent, false);
        return new FaqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FaqViewHolder holder, int position) {
        holder.bind(this.faqs.get(position));
        // Holders are never recycled, so each holder and the position captured by its
        // ExpandListener stay paired with one item.
        holder.setIsRecyclable(false);
        holder.expandableLayout.setInRecyclerView(true);
        holder.expandableLayout.setInterpolator(Utils.createInterpolator(8));
        // The expanded state and the triangle angle are both read from expandedStates, so a
        // rebound row matches its last open or closed state.
        holder.expandableLayout.setExpanded(this.expandedStates.get(position));
        holder.expandableLayout.setListener(new ExpandListener(this, holder, position));
        holder.triangleView.setRotation(this.expandedStates.get(position) ? 180f : 0f);
        holder.titleLayout.setOnClickListener(new ToggleClickListener(this, holder));
    }

    void toggleLayout(ExpandableLayout expandableLayout) {
        expandableLayout.toggle();
    }

    @Override
    public int getItemCount() {
        return this.faqs.size();
    }

    /**
     * Animates the view's rotation property from one angle to another over 300 ms; the caller must
     * call start().
     */
    ObjectAnimator createRotationAnimator(View target, float from, float to) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }
}
