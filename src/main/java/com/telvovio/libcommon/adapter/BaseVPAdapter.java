/*
 * Pages a caller-supplied list of fragments for a ViewPager, with an optional array of tab titles
 * matched to the fragments by position.
 */
package com.telvovio.libcommon.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class BaseVPAdapter extends FragmentPagerAdapter {

	/**
	 * Must be set through set_fragments before the pager queries the adapter, since getCount and
	 * getItem read it directly.
	 */
	private List<Fragment> _fragments;
	private String[] titles;

	public void set_fragments(List<Fragment> _fragments)
	{
		this._fragments = _fragments;
	}

	public List<Fragment> get_fragments()
	{
		return _fragments;
	}

	public void setTitles(String[] titles)
	{
		this.titles = titles;
	}


	@SuppressWarnings("deprecation")
	protected BaseVPAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public Fragment getItem(int pos)
	{
		return _fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		return _fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		if (titles != null)
		{
			// titles shares positions with _fragments, so it needs at least as many entries as
			// there are fragments; without a titles array, the base adapter's default is returned.
			return titles[position];
		}
		return super.getPageTitle(position);
	}
}
