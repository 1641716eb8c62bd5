// Stand-in for Minecraft 1.20.1's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Proxy;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    /** Buffers drawn in batches; the stand-in keeps the kinds of drawing asked for and how many batches were ended. */
    class BufferSource implements MultiBufferSource {
        private static final VertexConsumer SINK = (VertexConsumer) Proxy.newProxyInstance(VertexConsumer.class.getClassLoader(),
            new Class<?>[] {VertexConsumer.class}, (proxy, method, args) -> method.getReturnType() == VertexConsumer.class ? proxy : null);
        public final List<RenderType> drawn = new ArrayList<>();
        public int batches;

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            drawn.add(type);
            return SINK;
        }

        public void m_109911_() {
            batches++;
        }
    }
}
