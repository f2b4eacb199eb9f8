package com.solmelin.huaxue.activity;

import android.os.Bundle;

import com.solmelin.huaxue.fragment.DanbanFragment2;
import com.solmelin.huaxue.fragment.ShuanbanFragment2;

/** A user's skills (extra "u_id"), on a 单板 and a 双板 page; the pages read u_id. */
public class JinengActivity extends DanShuangbanActivity {
	public static String u_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// u_id is set before super.onCreate, which may restore the pages after the activity is
		// recreated, and those pages read it.
		u_id = getIntent().getStringExtra("u_id");
		super.onCreate(savedInstanceState);
		setPages("技能", new DanbanFragment2(), new ShuanbanFragment2());
	}
}
