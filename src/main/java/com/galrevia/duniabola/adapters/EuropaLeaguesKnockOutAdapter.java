/*
 * Fills rows from the item_knock_out_1_16 layout with knockout ties: two team names, logos loaded
 * through the shared Volley ImageLoader, and one goal figure per team. The sentinel 1000 means a
 * leg has no result yet. Unset first legs show "?", set first legs with unset second legs show
 * first-leg goals, and four set legs show each team's two-leg total. setIsFinal stores a flag read
 * at bind time, and only 0 makes the aggregate label visible.
 */
package com.galrevia.duniabola.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.KnockOutObj;
import com.galrevia.duniabola.volley.ControllerRequest;

import java.util.List;

public class EuropaLeaguesKnockOutAdapter extends RecyclerView.Adapter<EuropaLeaguesKnockOutAdapter.EuropaLeaguesKnockOutViewHolder> {
    private KnockOutObj currentItem;

    /**
     * The constructor keeps the caller's list itself, so later edits to it appear when rows
     * rebind; a null list fails in getItemCount.
     */
    private List<KnockOutObj> items;

    private EuropaLeaguesKnockOutAdapter.EuropaLeaguesKnockOutViewHolder viewHolder;
    private View itemView;

    private ImageLoader imageLoader;

    /**
     * The default -1 hides the aggregate label, as does every value other than 0.
     */
    private int isFinal = -1;

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so an ID names a slot rather than a tie.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(EuropaLeaguesKnockOutAdapter.EuropaLeaguesKnockOutViewHolder holder, int position) {
        // Shared field, rewritten on every bind and meaningful only inside this call.
        currentItem = items.get(position);

        // The placeholder covers both the loading time and a failed logo download.
        holder.teamOneLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.teamTwoLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.teamOneLogo.setImageUrl(currentItem.getmLogoTeamOnce(), imageLoader);
        holder.teamTwoLogo.setImageUrl(currentItem.getmLogoTeamTwo(), imageLoader);
        holder.teamOneLogo.setErrorImageResId(R.drawable.teamdefaut);
        holder.teamTwoLogo.setErrorImageResId(R.drawable.teamdefaut);

        holder.teamOneName.setText(currentItem.getmNameTeamOne());
        holder.teamTwoName.setText(currentItem.getmNameTeamTwo());

        // Example: first legs 0 and 2 with second legs 1000 show "0" and "2"; with second legs 1
        // and 1, the rows show "1" and "3". A row where only some legs equal 1000 outside these
        // patterns matches no branch and keeps the goal text it had.
        if(currentItem.getScoreTeamOneFirt() == 1000 && currentItem.getScoreTeamTwoFirt() == 1000){
            holder.goalOne.setText("?");
            holder.goalTwo.setText("?");
        }else if(currentItem.getScoreTeamOneFirt() != 1000&&
                currentItem.getScoreTeamOneSecond() == 1000 &&
                currentItem.getScoreTeamTwoFirt() != 1000 &&
                currentItem.getScoreTeamTwoSecond() == 1000){
            holder.goalOne.setText(currentItem.getScoreTeamOneFirt()+"");
            holder.goalTwo.setText(""+currentItem.getScoreTeamTwoFirt());
        }else if(currentItem.getScoreTeamOneFirt() != 1000 &&
                currentItem.getScoreTeamOneSecond() != 1000 &&
                currentItem.getScoreTeamTwoFirt() != 1000 &&
                currentItem.getScoreTeamTwoSecond() != 1000){
            holder.goalOne.setText(""+(currentItem.getScoreTeamOneFirt() + currentItem.getScoreTeamOneSecond()));
            holder.goalTwo.setText("" + (currentItem.getScoreTeamTwoFirt() + currentItem.getScoreTeamTwoSecond()));
        }

        holder.aggScore.setVisibility(isFinal == 0 ? View.VISIBLE : View.GONE);

    }

    @Override
    public EuropaLeaguesKnockOutAdapter.EuropaLeaguesKnockOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a parent no view is inflated, and the last created holder is returned.
        if (parent != null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_1_16, parent, false);
            viewHolder = new EuropaLeaguesKnockOutAdapter.EuropaLeaguesKnockOutViewHolder(itemView);
        }
        return viewHolder;
    }

    public EuropaLeaguesKnockOutAdapter(List<KnockOutObj> items) {
        this.items = items;
        // Every logo request goes through the ImageLoader of the ControllerRequest instance.
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    class EuropaLeaguesKnockOutViewHolder extends RecyclerView.ViewHolder {

        TextView teamOneName;
        TextView teamTwoName;
        TextView goalOne;
        TextView goalTwo;
        TextView aggScore;

        NetworkImageView teamOneLogo;
        NetworkImageView teamTwoLogo;

        public EuropaLeaguesKnockOutViewHolder(View itemView) {
            super(itemView);
            teamOneLogo = (NetworkImageView) itemView.findViewById(R.id.ivTeamOne);
            teamTwoLogo = (NetworkImageView) itemView.findViewById(R.id.ivTeamTwo);
            aggScore = (TextView) itemView.findViewById(R.id.lblAggScore);
            goalOne = (TextView) itemView.findViewById(R.id.tvGoalOne);
            goalTwo = (TextView) itemView.findViewById(R.id.tvGoalTwo);
            teamOneName = (TextView) itemView.findViewById(R.id.tvTeam1);
            // Being selected lets a TextView run its marquee, if the layout sets marquee
            // ellipsizing.
            teamOneName.setSelected(true);
            teamTwoName = (TextView) itemView.findViewById(R.id.tvTeam2);
            teamTwoName.setSelected(true);
        }
    }
}
