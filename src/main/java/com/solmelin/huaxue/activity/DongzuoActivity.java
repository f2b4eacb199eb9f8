package com.solmelin.huaxue.activity;

import android.os.Bundle;

import com.solmelin.huaxue.fragment.DanbanFragment;
import com.solmelin.huaxue.fragment.ShuanbanFragment;

/**
 * Picks up to five action tags for a post, on a 单板 and a 双板 page. The pages collect the names in
 * biaoqianName and return them to FaBuDongTaiActivity (result 1000, extra "biaoqian"); the page
 * shown sets the post's board (FaBuDongTaiActivity.danshuangbannum, 1 单板, 2 双板).
 */
public class DongzuoActivity extends DanShuangbanActivity {
	public static String biaoqianName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static outlives the activity. Without this reset, tags from an earlier visit would
		// carry over.
		biaoqianName = "";
		setPages("动作标签", new DanbanFragment(), new ShuanbanFragment());
	}

	@Override
	protected void showPage(int position) {
		super.showPage(position);
		// Page 0 gives 1 and page 1 gives 2. setPages shows page 0 first, so a new pick defaults
		// to 单板.
		FaBuDongTaiActivity.danshuangbannum = position + 1;
	}
}
