/*
 * Finds contacts for a typed key sequence in two passes and returns them sorted. clear() has to
 * run before any non-empty search, because contacts stays null until then; it copies
 * SIMContactsActivity.contacts and builds keyIndex (first code character → T9Entry per syllable
 * position) and indexById (version → list index). search takes the entries for the query's first
 * character, and extendMatches narrows them one character at a time. The survivors become cloned
 * contacts that carry their matched positions, and contacts whose hyphen-stripped account type
 * contains the query are appended. seenIds keeps each contact once across both passes.
 */
package com.talbenia.contact.search;

import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;

import com.app.contacts.SIMContactsActivity;
import com.talbenia.contact.model.ContactSnapshot;
import com.talbenia.contact.util.CharCodeMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 利用多音字搜索<br>
 * 
 * 编码匹配 - 以查询首字符为编码的索引项，逐字符扩展匹配 <br>
 * 包含匹配 - 遍历所有联系人，判断去除‘-’后是否包含查询字符串 <br>
 * 两部分结果合并后用比较器排序
 */
public final class T9Searcher implements SearchIndex {

	private static T9Searcher instance;

	/**
	 * Maps a contact's version to its index in contacts; search passes -1 as the default for an
	 * absent id.
	 */
	private static SparseIntArray indexById = new SparseIntArray();
	private Context context;
	private boolean debugEnabled = false;
	private ItemCollatorComparator comparator = new ItemCollatorComparator(this); // 排序用的比较器
	private HashMap keyIndex = new HashMap(); // 联系人表 使用编码作为搜索索引
	private List contacts; // 联系人列表，由clear()填充

	/**
	 * Shared by both passes of one search, so a contact matched by code is not added again by the
	 * contains pass.
	 */
	private ArrayList seenIds = new ArrayList(); // 之前发现的联系人ID
	/**
	 * Every search returns this same list and clears it at the start of the next call, so a caller
	 * that keeps it sees it change.
	 */
	private ArrayList results; // 搜索结果

	public static synchronized T9Searcher getInstance(Context context) {
		if (instance == null) {
			instance = new T9Searcher(context);
		}
		return instance;
	}

	private T9Searcher(Context context) {
		this.results = new ArrayList(1);
		this.context = context;
	}

	/**
	 * 清空所有缓存列表，并用SIMContactsActivity中的联系人重新建立索引
	 */
	@Override
	public final void clear() {
		if (contacts == null) {
			contacts = new ArrayList();
		} else {
			contacts.clear();
		}
		indexById.clear();
		keyIndex.clear();

		List dataList = new ArrayList();
		for (ContactSnapshot contact : SIMContactsActivity.contacts)  {
			dataList.add(contact);
		}

		for (ContactSnapshot data : (List<ContactSnapshot>) dataList) {
			int contactId = data.getVersion();
			String name = data.getAccountName();
			indexSyllables(CharCodeMapper.toCodeArray(name), contactId);
			// contacts is filled in the same order as dataList, so search uses this index directly
			// on contacts.
			indexById.append(contactId, dataList.indexOf(data));
			contacts.add(data);
		}
	}

	/**
	 * 将每个编码的首字符抽取出来 加入到查找表keyIndex中
	 * 
	 * @param syll
	 *            拼音数组 每个元素包含一个或者多个以‘,’分隔的模拟拼音编码
	 * @param id
	 *            该联系人的版本号
	 */
	private void indexSyllables(String[] syll, int id) {
		// Only a character directly after a ',' becomes a key, so each code is expected to be
		// preceded by a comma. Example: ",ab,cd" at position j adds an entry under "a" and another
		// under "c", both with position j.
		int num = syll.length;
		HashMap map = keyIndex;
		T9Entry entry = new T9Entry();
		entry.syllables = syll;
		entry.contactId = id;
		entry.matchedKey = "";

		for (int j = 0; j < num; j++) {
			String syllable = syll[j];
			entry.position = j;

			// 遍历该拼音可能的编码
			int start = 0;
			while (true) {
				int end = syllable.indexOf(",", start); // ','分割各个不同的编码
				if (end == -1)
					break;
				start = end + 1;
				if (start < syllable.length()) {
					String key = String.valueOf(syllable.charAt(start));
					ArrayList indexByKey = (ArrayList) map.get(key);
					if (indexByKey == null) {
						indexByKey = new ArrayList();
						map.put(key, indexByKey);
					}
					// Cloning freezes the current position into each stored entry; all clones of
					// one contact share the same syllables array.
					indexByKey.add(entry.clone());
				}
			}
		}
	}

	/**
	 * 在整个contacts中查找去除‘-’后包含查询字符串的联系人
	 */
	private List searchByContains(String query) {
		List list1 = new ArrayList();
		// A null account type becomes "" in stripHyphens and so never contains the non-empty query
		// that search passes.
		List collection = contacts;
		int len = collection.size();
		for (int i = 0; i < len; i++) {
			ContactSnapshot item = (ContactSnapshot) collection.get(i);
			ContactSnapshot tempContact = item.clone();
			// The query is matched case-sensitively against the number with '-' removed.
			String tempName = stripHyphens(tempContact.getAccountType());
			if (tempName.contains(query)) {
				int id = tempContact.getVersion();
				if (!seenIds.contains(id)) {
					seenIds.add(id);
					list1.add(tempContact);
				}
			}
		}
		return list1;
	}

	/**
	 * 去除‘-’
	 */
	private static String stripHyphens(String str) {
		// Copies the text between hyphens, so "12-34-5" becomes "12345".
		if (str != null) {
			StringBuilder builder = new StringBuilder();
			int len = str.length();
			int preIndex = 0;
			int curIndex;
			while (true) {
				curIndex = str.indexOf("-", preIndex);
				if (curIndex == -1)
					break;
				builder.append(str.substring(preIndex, curIndex));
				preIndex = curIndex + 1;
			}
			builder.append(str.substring(preIndex, len));
			return builder.toString();
		}
		return "";
	}

	/**
	 * 记录并更新匹配结果（用str的下一个字符逐个扩展已匹配的编码）
	 */
	private static void extendMatches(ArrayList matchesSyllables, String str) {
		// str still begins with the character already matched, so a length of 1 means nothing is
		// left to extend. This also ends the recursion, as does an empty list.
		if (str.length() == 1)
			return;

		str = str.substring(1, str.length());
		if (matchesSyllables == null)
			return;

		int syllablesNums = matchesSyllables.size();
		if (syllablesNums <= 0)
			return;

		ArrayList tempMatchesList = new ArrayList();
		tempMatchesList.addAll(matchesSyllables);
		matchesSyllables.clear();
		// The leading comma anchors the test to the start of a code, so only a code prefix
		// matches, not a substring from the middle.
		StringBuilder builder = new StringBuilder(",");
		char extendChar = str.charAt(0);
		for (int i = 0; i < syllablesNums; i++) {
			T9Entry t9Entry = ((T9Entry) tempMatchesList.get(i)).clone();
			String[] arrayOfString = t9Entry.syllables;
			int num = arrayOfString.length;
			// For each later syllable, the entry either continues its current code or, after
			// matchedKey is reset, starts a fresh code with the new character. Example: syllables
			// [",ab", ",cd"], query "ac": at j=0 ",ac" fails, and at j=1 ",c" matches, giving
			// matchedKey "c" and positions [0,1]. An entry with no match is dropped, because the
			// list was cleared.
			for (int j = t9Entry.position; j < num; j++) {
				String curSyll = arrayOfString[j];
				t9Entry.position = j;

				// 以‘,’开头拼接已匹配的编码
				builder.setLength(1);
				builder.append(t9Entry.matchedKey);
				builder.append(extendChar);// 新添特征字符
				boolean bool = curSyll.contains(builder);
				if (bool) {
					t9Entry.matchedKey = builder.substring(1, builder.length());
					ArrayList matchedPosition = new ArrayList(t9Entry.matchPositions);
					// With query "ab", position 0 matches again with matchedKey "ab"; this check
					// keeps it listed only once.
					if (!matchedPosition.contains(j)) {
						matchedPosition.add(j);
					}
					T9Entry matchedEntry = t9Entry.clone();
					matchedEntry.matchPositions = matchedPosition;
					matchesSyllables.add(matchedEntry);
				}

				// 将已匹配的编码恢复至初始
				t9Entry.matchedKey = "";
			}
		}

		extendMatches(matchesSyllables, str);
	}

	/**
	 * 
	 * 说明: 此方法执行查询得到结果.
	 * 
	 * @return 返回结果到results
	 */
	@Override
	public final ArrayList search(String query) {
		long t = System.currentTimeMillis();

		results.clear();
		seenIds.clear();
		// An empty query returns the list just cleared, unsorted and empty.
		if (query.length() > 0) {
			ArrayList results = this.results;
			if (debugEnabled) {
				Log.i("T9", "queryLoop:" + query);
			}

			List phoneQueryList = new ArrayList();
			List collection = contacts;

			String strCurKey = query.substring(0, 1); // 首字符
			ArrayList contactList = (ArrayList) keyIndex.get(strCurKey); // 以首字符为编码的所有索引项
			T9Entry t9EntryCurTemp;
			int curListSize;
			if (contactList != null) {
				curListSize = contactList.size();
				if (curListSize > 0) {
					// Only the list is copied, because extendMatches clears and refills it in
					// place. The entries themselves are the ones stored in keyIndex, which is why
					// matchPositions and matchedKey are reset on them before each use.
					contactList = (ArrayList) contactList.clone();
					int j = 0;
					while (j < curListSize) {
						t9EntryCurTemp = (T9Entry) contactList.get(j);
						t9EntryCurTemp.matchPositions = new ArrayList();
						t9EntryCurTemp.matchPositions.add(
								t9EntryCurTemp.position
								);
						t9EntryCurTemp.matchedKey = strCurKey;
						j++;
						continue;
					}
				}
			}
			// extendMatches reads the query from its second character onward; a null list makes it
			// return immediately.
			extendMatches(contactList, query);

			if (contactList != null) {
				curListSize = contactList.size();
				if (curListSize > 0) {
					for (int m = 0; m < curListSize; m++) {
						T9Entry entry = (T9Entry) contactList.get(m);
						int id = entry.contactId;
						// The first surviving entry of each contact wins, so its matchPositions
						// are what setGroups records.
						if (!seenIds.contains(id)) {
							seenIds.add(id);
							int index = indexById.get(id, -1);
							ContactSnapshot item = ((ContactSnapshot) collection.get(index)).clone(); // 克隆后设置匹配位置
							item.setGroups(entry.matchPositions);
							if (index != -1) {
								phoneQueryList.add(item);
							}
						}

					}
				}
			}

			results.addAll(phoneQueryList);

			if (debugEnabled) {
				Log.i("T9", "queryLoop time:" + (System.currentTimeMillis() - t));
			}

			// Contains matches are appended after code matches; the sort below sets the final
			// order of both.
			results.addAll(searchByContains(query));

			if (debugEnabled) {
				Log.i("T9", "phoneQueryList time:" + (System.currentTimeMillis() - t));
			}

			Collections.sort(results, comparator);
		}

		if (debugEnabled) {
			Log.i("T9", "startQuery time:" + (System.currentTimeMillis() - t));
		}

		return results;
	}
}
