/*
 * Binds a list of knockout ties to rows with two team names, two logos loaded through the shared
 * Volley ImageLoader, and one score per team. A score of 1000 marks a leg with no result. If both
 * first legs are unset, the row shows "?". If only the first legs are set, it shows those goals.
 * If all four legs are set, it shows the sum of both legs. setIsFinal sets a flag that is read at
 * bind time: only the value 0 shows the aggregate label, so rows already bound keep their old
 * state until they are bound again.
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

public class CLeagueKnockOutAdapter extends RecyclerView.Adapter<CLeagueKnockOutAdapter.CLeagueKnockOutViewHolder> {

    private KnockOutObj currentItem;

    /**
     * Held by reference, so the caller's later changes to the list show up after a rebind; a null
     * list fails in getItemCount.
     */
    private List<KnockOutObj> items;

    private CLeagueKnockOutAdapter.CLeagueKnockOutViewHolder viewHolder;
    private View itemView;

    private ImageLoader imageLoader;

    /**
     * Starts at -1, which hides the aggregate label; only 0 shows it.
     */
    private int isFinal = -1;

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they mark list slots, not particular ties.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CLeagueKnockOutAdapter.CLeagueKnockOutViewHolder holder, int position) {
        // The field is overwritten on each bind and only holds meaning during this call.
        currentItem = items.get(position);

        // The team-default drawable shows while a logo loads and when its URL fails.
        holder.teamOneLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.teamTwoLogo.setDefaultImageResId(R.drawable.teamdefaut);
        holder.teamOneLogo.setImageUrl(currentItem.getmLogoTeamOnce(), imageLoader);
        holder.teamTwoLogo.setImageUrl(currentItem.getmLogoTeamTwo(), imageLoader);
        holder.teamOneLogo.setErrorImageResId(R.drawable.teamdefaut);
        holder.teamTwoLogo.setErrorImageResId(R.drawable.teamdefaut);

        holder.teamOneName.setText(currentItem.getmNameTeamOne());
        holder.teamTwoName.setText(currentItem.getmNameTeamTwo());

        // Example: first legs 2 and 1 with second legs 1000 show "2" and "1"; with second legs 1
        // and 3, the rows show "3" and "4". Mixed cases, such as one first leg set and the other
        // 1000, match no branch and leave the text as it was.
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
    public CLeagueKnockOutAdapter.CLeagueKnockOutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent nothing is inflated, and the holder created last is returned.
        if (parent != null) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knock_out_cl, parent, false);
            viewHolder = new CLeagueKnockOutViewHolder(itemView);
        }
        return viewHolder;
    }

    public CLeagueKnockOutAdapter(List<KnockOutObj> items) {
        this.items = items;
        // Logos share the single ImageLoader from the ControllerRequest instance.
        imageLoader = ControllerRequest.getInstance().getImageLoader();
    }

    public void setIsFinal(int isFinal) {
        this.isFinal = isFinal;
    }

    class CLeagueKnockOutViewHolder extends RecyclerView.ViewHolder {

        TextView teamOneName;
        TextView teamTwoName;
        TextView goalOne;
        TextView goalTwo;
        TextView aggScore;

        NetworkImageView teamOneLogo;
        NetworkImageView teamTwoLogo;

        public CLeagueKnockOutViewHolder(View itemView) {
            super(itemView);
            teamOneLogo = (NetworkImageView) itemView.findViewById(R.id.ivTeamOne);
            teamTwoLogo = (NetworkImageView) itemView.findViewById(R.id.ivTeamTwo);
            aggScore = (TextView) itemView.findViewById(R.id.lblAggScore);
            goalOne = (TextView) itemView.findViewById(R.id.tvGoalOne);
            goalTwo = (TextView) itemView.findViewById(R.id.tvGoalTwo);
            teamOneName = (TextView) itemView.findViewById(R.id.tvTeam1);
            // A TextView scrolls a marquee only while selected; whether these do so depends on the
            // layout's ellipsize setting.
            teamOneName.setSelected(true);
            teamTwoName = (TextView) itemView.findViewById(R.id.tvTeam2);
            teamTwoName.setSelected(true);
        }
    }
}
