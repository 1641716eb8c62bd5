/*
 * Opens the quest book screen on the client, but only while a local player exists.
 */
package got.client.quest;

import got.client.gui.GOTGuiQuestBook;

import net.minecraft.client.Minecraft;

public final class GOTClientQuestHooks {
	private GOTClientQuestHooks() {
	}

	public static void openBook() {
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != null) {
			mc.m_91152_(new GOTGuiQuestBook());
		}
	}
}
