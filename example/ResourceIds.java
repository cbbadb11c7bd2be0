// Reads a few resource ids by name, as support-v4 and Play services code does.
// Run: mvn -B -q package && java -cp target/classes example/ResourceIds.java
public class ResourceIds
{
  public static void main(String[] args)
  {
    // The six calls print the same names from android.support.v4.R and com.google.android.gms.R,
    // so the two classes can be compared side by side.
    show("android.support.v4.R.layout.abc_action_mode_bar", android.support.v4.R.layout.abc_action_mode_bar);
    show("android.support.v4.R.string.ApplicationName", android.support.v4.R.string.ApplicationName);
    show("android.support.v4.R.id.title", android.support.v4.R.id.title);
    show("com.google.android.gms.R.layout.abc_action_mode_bar", com.google.android.gms.R.layout.abc_action_mode_bar);
    show("com.google.android.gms.R.string.ApplicationName", com.google.android.gms.R.string.ApplicationName);
    show("com.google.android.gms.R.id.title", com.google.android.gms.R.id.title);

    // A styleable array as obtainStyledAttributes takes it, and one attribute read through its index.
    int[] actionBar = com.google.android.gms.R.styleable.ActionBar;
    // Indexing the styleable array with its ActionBar_background constant yields the attribute id
    // stored in that slot; RTest requires it to equal R.attr.background, so this line and the next
    // should print the same value.
    show("styleable.ActionBar[ActionBar_background]", actionBar[com.google.android.gms.R.styleable.ActionBar_background]);
    show("attr.background", com.google.android.gms.R.attr.background);
  }

  private static void show(String name, int id)
  {
    // The name is left-justified in 52 columns and the id is printed as eight zero-padded hex
    // digits, so 255 prints as 0x000000ff.
    System.out.printf("%-52s 0x%08x%n", name, id);
  }
}
