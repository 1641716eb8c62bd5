package got.conquest.pact;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

/** Runtime status of a canonical Pact; an inactive one is hidden and its production frozen. */
public record GOTCanonicalPactState(UUID id, String name, boolean active) {
	public CompoundTag save() {
		CompoundTag tag = new CompoundTag();
		tag.m_128362_("Id", id);
		tag.m_128359_("Name", name);
		tag.m_128379_("Active", active);
		return tag;
	}

	public static GOTCanonicalPactState load(CompoundTag tag) {
		return new GOTCanonicalPactState(tag.m_128342_("Id"), tag.m_128461_("Name"), tag.m_128471_("Active"));
	}
}
