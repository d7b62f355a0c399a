/*
 * Shows the search page's three cards in a drag-enabled list and reports which of them are
 * visible. onCreate builds the cards from the string list in the launching intent, sorts them and
 * hands them to a RecyclerView whose drag gestures go to touchCallback. finish writes the visible
 * keys, in list order, both to the "card" shared preferences and to the result intent, so closing
 * the screen by back or by the toolbar arrow saves the choice.
 */
package com.example.search;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.s22launcher.galaxy.launcher.R;

import search.CardAdapter;
import search.CardDragCallback;
import search.CardItem;
import search.SortComparator;

import databinding.CardManagerBinding;

import app.ui.layout.AppConfig;

import java.util.ArrayList;
import java.util.Collections;

public class CardManager extends AppCompatActivity {
  public CardManagerBinding binding;
  public ArrayList selectedTags;
  /**
   * Card items in display order; finish walks them in this order, so it is also the order that
   * gets saved.
   */
  public final ArrayList cards = new ArrayList();
  public final CardManager activity = this;
  public CardAdapter adapter;
  /**
   * Created during field initialisation with the activity, before onCreate runs; onCreate attaches
   * it to the list through an ItemTouchHelper.
   */
  public final CardDragCallback touchCallback = new CardDragCallback(this);

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    EdgeToEdge.enable(this);
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.card_manager);
    AppConfig.installInsetsListener(binding.getRoot());

    Intent intent = getIntent();
    // The starter of this activity must put a "list" string array extra; each card below is
    // visible exactly when its key is in it, e.g. ["recent"] shows only the recent apps card.
    selectedTags = intent.getStringArrayListExtra("list");

    CardItem recentApp = new CardItem();
    recentApp.visible = selectedTags.contains("recent");
    recentApp.label = activity.getResources().getString(R.string.recent_apps);
    recentApp.key = "recent";
    cards.add(recentApp);

    CardItem hotWord = new CardItem();
    hotWord.visible = selectedTags.contains("hot_word");
    hotWord.label = activity.getResources().getString(R.string.hot_word_search);
    hotWord.key = "hot_word";
    cards.add(hotWord);

    CardItem topSites = new CardItem();
    topSites.visible = selectedTags.contains("hot_site");
    topSites.label = activity.getResources().getString(R.string.top_sites);
    topSites.key = "hot_site";
    cards.add(topSites);

    // Sorted by SortComparator with mode 0 before the adapter is created, so the first layout
    // already shows this order.
    Collections.sort(cards, new SortComparator(this, 0));

    setSupportActionBar(binding.toolbar);
    BitmapDrawable b = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.icon_back, null));
    if (b != null) {
      // mutate gives this drawable its own state, so the grey SRC_IN tint does not carry over to
      // other uses of icon_back loaded from the same resource.
      b = (BitmapDrawable) b.mutate();
      b.setColorFilter(new PorterDuffColorFilter(0xff666666, PorterDuff.Mode.SRC_IN));
      binding.toolbar.setNavigationIcon(b);
    }
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    binding.cardList.setLayoutManager(new LinearLayoutManager(this));
    // The helper is added as a decoration and attached to cardList, which routes drag gestures on
    // the list to touchCallback.
    ItemTouchHelper itemHelper = new ItemTouchHelper(touchCallback);
    binding.cardList.addItemDecoration(itemHelper);
    itemHelper.attachToRecyclerView(binding.cardList);

    adapter = new CardAdapter(this);
    binding.cardList.setAdapter(adapter);
  }

  @Override
  public final void finish() {
    Intent intent = new Intent();
    StringBuilder builder = new StringBuilder();
    ArrayList<String> list = new ArrayList<String>();
    // Collects visible keys in current order; with recent and hot_site visible the string is
    // "recent;hot_site;" (trailing separator kept) and the list is [recent, hot_site].
    for (int i = 0; i < cards.size(); i++) {
      CardItem item = (CardItem) cards.get(i);
      if (item.visible) {
        builder.append(item.key).append(";");
        list.add(item.key);
      }
    }
    // commit writes synchronously, so the preference is stored before super.finish closes the
    // activity.
    getSharedPreferences("card", MODE_PRIVATE).edit().putString("search_card_list", builder.toString()).commit();
    // Returned under the same "list" key that onCreate reads, so the caller can pass it back on
    // the next launch.
    intent.putStringArrayListExtra("list", list);
    setResult(RESULT_OK, intent);
    super.finish();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar up arrow goes through onBackPressed, which ends in finish and therefore
        // saves the cards.
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }
}
